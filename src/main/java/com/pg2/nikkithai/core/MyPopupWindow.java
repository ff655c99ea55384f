/*
 * A full-width popup that shows a message with two buttons. Its content is inflated once in the
 * constructor, and the text setters change the buttons afterwards. showAtLocation falls back to
 * the activity's decor view when it is given a null parent.
 */
package com.pg2.nikkithai.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pg2.nikkithai.R;

public class MyPopupWindow extends PopupWindow {
	private Activity mActivity;
	private Button btn1, btn2;

	public MyPopupWindow(Activity context, View.OnClickListener itemsOnClick, String message) {
		// Inflating with a null root ignores the layout's own root size, so the width and height
		// passed here decide it.
		super(LayoutInflater.from(context).inflate(R.layout.popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mActivity = context;
		View view = getContentView();
		((TextView) view.findViewById(R.id.popup_message)).setText(message);
		btn1 = (Button) view.findViewById(R.id.btn_1);
		btn2 = (Button) view.findViewById(R.id.btn_2);
		// Both buttons share one listener, which must tell them apart by view id.
		btn1.setOnClickListener(itemsOnClick);
		btn2.setOnClickListener(itemsOnClick);
	}

	public void setButton1Text(String text) {
		btn1.setText(text);
	}

	public void setButton2Text(String text) {
		btn2.setText(text);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// getCurrentFocus() is null when no view has focus
		super.showAtLocation(parent != null ? parent : mActivity.getWindow().getDecorView(), gravity, x, y);
	}
}
