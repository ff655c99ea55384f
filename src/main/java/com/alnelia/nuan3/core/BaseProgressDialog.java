/*
 * Dialog subclass whose static factory builds a centred loading dialog from
 * layout_loading_progress and writes the given message into its loading_msg text view.
 */
package com.alnelia.nuan3.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.R;

/**
 * 加载进度条对话框
 */
public class BaseProgressDialog extends Dialog {

	/**
	 * Holds only the dialog from the latest onCreateDialog call, since each call replaces it.
	 */
	private static BaseProgressDialog mDialog = null;

	public BaseProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseProgressDialog(Context context) {
		super(context);
	}

	public static BaseProgressDialog onCreateDialog(Context context,
			String msg) {

		mDialog = new BaseProgressDialog(context,
				R.style.Widget_AppCompat_ProgressBar);
		// The content view must be set before findViewById, otherwise the text view is not found.
		mDialog.setContentView(com.pg2.nikkithai.R.layout.layout_loading_progress);

		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView loadingMsg = (TextView) mDialog
				.findViewById(com.pg2.nikkithai.R.id.loading_msg);
		loadingMsg.setText(msg);

		// The back key can dismiss the dialog, but touching outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);

		return mDialog;
	}

}
