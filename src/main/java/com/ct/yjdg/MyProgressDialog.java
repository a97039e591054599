package com.ct.yjdg;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog Show(Context context, String title,
			String message, boolean indeterminate) {

		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setIndeterminate(indeterminate);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
