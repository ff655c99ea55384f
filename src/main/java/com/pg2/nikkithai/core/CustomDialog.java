package com.pg2.nikkithai.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pg2.nikkithai.R;

public class CustomDialog extends Dialog {
	/**
	 * The default is -1, meaning no callback. Only 0 triggers AppActivity.updateCallback().
	 */
	private int isForceUpdate = -1;
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

    public CustomDialog(Context context) {
        super(context);
    }

    public int getIsForceUpdate() {
		return isForceUpdate;
	}

	/**
	 * 0 -- 强制升级，按键时回调 AppActivity.updateCallback()
	 */
	public void setIsForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fires on every key press, before the default handling. The key is not consumed here.
		if(isForceUpdate == 0)
			AppActivity.updateCallback();
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;

		private DialogInterface.OnClickListener
				positiveButtonClickListener,
				negativeButtonClickListener;

		private Button positiveButton;
		private Button negativeButton;
		private ProgressBar positiveBar;
		private ProgressBar negativeBar;
		private LinearLayout positivell;
		private LinearLayout negativell;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// The resource must resolve to plain text, because getText's result is cast to String.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * These getters return null until create() has run. Each create() call replaces them.
		 */
		public Button getPositiveButton(){
			return this.positiveButton;
		}

		public Button getNegativeButton(){
			return this.negativeButton;
		}

		public ProgressBar getPositiveBar() {
			return positiveBar;
		}

		public ProgressBar getNegativeBar() {
			return negativeBar;
		}

		public LinearLayout getPositivell() {
			return positivell;
		}

		public LinearLayout getNegativell() {
			return negativell;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
		                                 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
		                                 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
		                                 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
		                                 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			// Final so the click listeners below can hand this dialog to the callbacks.
			final CustomDialog dialog;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			dialog = new CustomDialog(context,
					R.style.Theme_AppCompat_Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// set the dialog title
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// look up the buttons, progress bars and their containers
			this.positiveButton = 
					(Button) layout.findViewById(R.id.dialog_save_update);
			this.negativeButton = 
					(Button) layout.findViewById(R.id.dialog_normal_update);
			this.positiveBar =
					(ProgressBar) layout.findViewById(R.id.dialog_save_progress);
			this.negativeBar =
					(ProgressBar) layout.findViewById(R.id.dialog_normal_progress);
			this.positivell =
					(LinearLayout) layout.findViewById(R.id.ll_dialog_save_update);
			this.negativell =
					(LinearLayout) layout.findViewById(R.id.ll_dialog_normal_update);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.dialog_save_update))
					.setText(positiveButtonText);
			// A listener is attached only when the button text is also set. With null text the
			// button is hidden and the listener ignored.
			if (positiveButtonClickListener != null) {
				((Button) layout.findViewById(R.id.dialog_save_update))
						.setOnClickListener(new View.OnClickListener() {
							// The click does not dismiss the dialog. The callback must do so
							// itself if needed.
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.dialog_save_update).setVisibility(
						View.GONE);
			}

			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.dialog_normal_update))
						.setText(negativeButtonText);
			// The negative slot is dialog_normal_update and the positive slot is
			// dialog_save_update, whatever their ids suggest.
			if (negativeButtonClickListener != null) {
				((Button) layout.findViewById(R.id.dialog_normal_update))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.dialog_normal_update).setVisibility(
						View.GONE);
			}

            // Content
            if (message != null){

                ((TextView) layout.findViewById(R.id.content)).setText(message);
            }
			// A null title is shown as empty text. A null message leaves the layout's own content
			// text.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
